-- Tables of the meeting app, columns in the order DBdades reads them. Safe to load twice.
CREATE TABLE IF NOT EXISTS usuaris (
    idusuari integer PRIMARY KEY,
    nom varchar(100) NOT NULL,
    correu varchar(100) NOT NULL UNIQUE,
    password varchar(100) NOT NULL,
    rol varchar(20) NOT NULL
);

CREATE TABLE IF NOT EXISTS quedades (
    idquedada integer PRIMARY KEY,
    idusuari integer NOT NULL REFERENCES usuaris,
    titol varchar(200) NOT NULL,
    direccio varchar(200) NOT NULL,
    dataq date NOT NULL,
    hora time NOT NULL,
    descripcio text NOT NULL
);

CREATE TABLE IF NOT EXISTS comentaris (
    idcomentari integer PRIMARY KEY,
    idquedada integer NOT NULL REFERENCES quedades,
    idusuari integer NOT NULL REFERENCES usuaris,
    nomusuari varchar(100) NOT NULL,
    comentari text NOT NULL
);

-- One row per user and meeting: signing up twice fails.
CREATE TABLE IF NOT EXISTS anarquedada (
    idanar integer PRIMARY KEY,
    idquedada integer NOT NULL REFERENCES quedades,
    idusuari integer NOT NULL REFERENCES usuaris,
    nomusuari varchar(100) NOT NULL,
    UNIQUE (idquedada, idusuari)
);

-- Passwords are stored as bcrypt hashes: these are of "admin" and "usuari".
INSERT INTO usuaris VALUES
    (1, 'Administrador', 'admin@meeting.cat', '$2a$10$Nskf605GhQOIY7DCWvcOaetKMoLpDvH84vNw53Na0KOEOGFEVAmWq', 'admin'),
    (2, 'Usuari', 'usuari@meeting.cat', '$2a$10$CXLUnpQtptDgYeOSzNo0RuDTfHBRJR/a8AWqo0j7KotBMEfbHdqv.', 'user')
ON CONFLICT DO NOTHING;
